package com.velnedor.aclassOne.eNote;

import static com.velnedor.aclassOne.AppDriver.shown;
import static com.velnedor.aclassOne.AppDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnedor.aclassOne.AppDriver;
import com.velnedor.aclassOne.MainActivity;
import com.velnedor.aclassOne.R;
import com.velnedor.mupdf.MuPDFActivity;
import com.velnedor.mupdf.interfaceDef.MuPDFInterface;
import com.velnedor.testsupport.IESStandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From MainActivity against the IES stand-in: the course spinner picks the notes grid, a
 * tapped note's PDF is downloaded when missing and opened in the PDF viewer, and opened at once
 * when it is already there.
 */
@RunWith(RobolectricTestRunner.class)
public class ENoteHomeTest {
    @ClassRule
    public static final IESStandIn server = new IESStandIn();

    @Test
    public void courseNotesDownloadTheTappedNoteThenOpenIt() throws Exception {
        MainActivity activity = AppDriver.start(IESStandIn.HOST, server.getPort());
        assertTrue(AppDriver.login(activity, "student1", "pass1"));
        activity.showENoteHome();
        assertTrue(waitFor(() -> shown(activity) instanceof ENoteHomeFragment));
        GridView grid = shown(activity).getView().findViewById(R.id.eNoteSummaryGrid);
        // The first course (301) is selected on its own: its one note, exam 7001.
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 1));
        assertEquals("Fractions HiTeach quiz", ((TextView) grid.getChildAt(0).findViewById(R.id.noteExNameText)).getText().toString());

        Spinner courses = shown(activity).getView().findViewById(R.id.courseSpinnerList);
        courses.setSelection(1);   // 302: exam 7003
        assertTrue(waitFor(() -> grid.getChildCount() == 1
                && ((TextView) grid.getChildAt(0).findViewById(R.id.noteExNameText)).getText().toString().equals("Reading online quiz")));
        assertEquals("Ms. Lin", ((TextView) grid.getChildAt(0).findViewById(R.id.noteTeacherNameText)).getText().toString());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(MuPDFActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("Reading online quiz", viewer.getStringExtra(MuPDFInterface.TOP_BAR_DOCUMENT_NAME_KEY));
        File pdf = new File(viewer.getData().getPath());
        assertTrue(pdf.getPath(), pdf.getPath().endsWith("/student1/Notes/7003_hiteach.pdf"));
        assertArrayEquals(Files.readAllBytes(new File("stubs/ies-server/files/note.pdf").toPath()), Files.readAllBytes(pdf.toPath()));

        // Now the file is there: the tap opens it at once, with no download to wait for.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertNotNull(again);
        assertEquals(pdf.getPath(), again.getData().getPath());
    }
}
