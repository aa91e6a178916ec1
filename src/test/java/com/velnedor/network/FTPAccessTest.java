/*
 * Tests the FTP clients against an in-process FakeFtpServer that has a fake Unix file system with
 * one user's home directory. Each test gets a freshly started server on a free port. The helpers
 * write local files into a temporary folder and read remote contents straight from the fake file
 * system, so both sides of a transfer are compared byte for byte without a second FTP round trip.
 * Each client call reports its outcome through a message ID, which the test reads right after the
 * call.
 */
package com.velnedor.network;

import static org.junit.Assert.*;

import com.velnedor.hiTeach.EBookFTPClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.RobolectricTestRunner;

/** FTPAccess and EBookFTPClient against a real FTP server (MockFtpServer) on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class FTPAccessTest {
    /**
     * The rule creates a new folder for each test and deletes it afterwards, so file names only
     * need to be unique within one test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private FakeFtpServer server;
    private UnixFakeFileSystem fs;
    private String port;

    @Before public void startServer() throws Exception {
        server = new FakeFtpServer();
        // Port 0 makes the server bind any free port; the real number is read back only after
        // start.
        server.setServerControlPort(0);
        fs = new UnixFakeFileSystem();
        // The home directory must exist before the account that points to it is added; every
        // remote path in the tests lies under it.
        fs.add(new DirectoryEntry("/home/ann"));
        server.setFileSystem(fs);
        server.addUserAccount(new UserAccount("ann", "s3cret", "/home/ann"));
        server.start();
        // start() can return before the listener is bound, so this polls for up to 100 × 20 ms = 2
        // s before asserting.
        for (int i = 0; i < 100 && !server.isStarted(); i++) Thread.sleep(20);
        assertTrue(server.isStarted());
        // The clients take the port as a String, so it is converted once here.
        port = String.valueOf(server.getServerControlPort());
    }

    @After public void stopServer() { server.stop(); }

    private String remoteText(String path) throws Exception {
        // The cast assumes the path names a file: a directory entry throws ClassCastException, and
        // a missing path fails before the stream opens.
        try (InputStream in = ((FileEntry) fs.getEntry(path)).createInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    private File localFile(String name, String text) throws Exception {
        // newFile throws if the name already exists in the folder.
        File f = tmp.newFile(name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test public void ftpAccessUploadsListsDownloadsDeletes() throws Exception {
        FTPAccess ftp = new FTPAccess();
        ftp.connect("127.0.0.1", port, "ann", "s3cret");
        assertEquals(51001, ftp.getMessageID());

        // The text mixes CRLF, a bare LF and a non-ASCII character, so any line-ending or charset
        // translation during transfer changes the bytes compared at 73 and 83.
        File up = localFile("notes.txt", "line one\r\nline two\n\u00e9");
        ftp.uploadFile(up.getAbsolutePath());
        assertEquals(FTPAccess.UPLOAD_FILE_SUCCESS, ftp.getMessageID());
        assertEquals("line one\r\nline two\n\u00e9", remoteText("/home/ann/notes.txt"));
        // A local path that does not exist yields its own message ID instead of an exception.
        ftp.uploadFile(new File(tmp.getRoot(), "absent.txt").getAbsolutePath());
        assertEquals(FTPAccess.UPLOAD_FILE_NOT_EXIST, ftp.getMessageID());

        // Listing returns bare names relative to the home directory, with no path prefix.
        assertEquals(Arrays.asList("notes.txt"), Arrays.asList(ftp.listAllFiles()));

        File dl = tmp.newFolder("dl");
        // The directory is passed with a trailing slash, and the file is then expected as
        // dl/notes.txt, named after the last segment of the remote path.
        ftp.setDownloadPath(dl.getAbsolutePath() + "/");
        ftp.downloadFile("/home/ann/notes.txt");
        assertEquals(FTPAccess.DOWNLOAD_FILE_SUCCESS, ftp.getMessageID());
        assertArrayEquals(Files.readAllBytes(up.toPath()), Files.readAllBytes(new File(dl, "notes.txt").toPath()));

        // Deletion takes a name relative to the working directory, while the download above used
        // an absolute remote path.
        ftp.deleteRemoteFile("notes.txt");
        assertEquals(FTPAccess.DELETE_REMOTE_FILE_SUCCESS, ftp.getMessageID());
        assertFalse(fs.exists("/home/ann/notes.txt"));
        // Deleting the same name a second time must report failure rather than success.
        ftp.deleteRemoteFile("notes.txt");
        assertEquals(FTPAccess.DELETE_REMOTE_FILE_FAILURE, ftp.getMessageID());
        ftp.destroy();
    }

    @Test public void wrongPasswordGivesItsCode() {
        FTPAccess ftp = new FTPAccess();
        // A rejected login is reported only through the message ID; connect does not throw.
        ftp.connect("127.0.0.1", port, "ann", "wrong");
        assertEquals(FTPAccess.USER_PASSWORD_ERROR, ftp.getMessageID());
    }

    @Test public void eBookFtpClientUploadsAndDownloads() throws Exception {
        // Connection details go to the constructor, and no separate connect call is made before
        // accessFile.
        EBookFTPClient client = new EBookFTPClient("127.0.0.1", port, "ann", "s3cret");
        File up = localFile("page_1.png", "PNG-bytes-42");
        assertTrue(client.accessFile(EBookFTPClient.UPLOAD_FILE, up.getAbsolutePath()));
        assertEquals(53004, client.getMessageID());
        assertEquals("PNG-bytes-42", remoteText("/home/ann/page_1.png"));

        // This file is put straight into the fake file system to act as a file already on the
        // server.
        fs.add(new FileEntry("/home/ann/push.apack", "teacher page"));
        File dl = tmp.newFolder("dl");
        client.setDownloadPath(dl.getAbsolutePath() + "/");
        // Passive mode is switched on before this download, so the transfer runs over a passive
        // data connection.
        client.setPassiveMode(true);
        assertTrue(client.accessFile(EBookFTPClient.DOWNLOAD_FILE, "push.apack"));
        assertEquals(53006, client.getMessageID());
        assertEquals("teacher page", new String(Files.readAllBytes(new File(dl, "push.apack").toPath()), StandardCharsets.UTF_8));

        // The three-argument overload with false still returns false for a missing remote file and
        // sets its own code.
        assertFalse(client.accessFile(EBookFTPClient.DOWNLOAD_FILE, "missing.apack", false));
        assertEquals(53007, client.getMessageID());
    }
}
