/*
 * MIME subtype names paired with file extensions; the ppt extension appears under both PowerPoint
 * subtypes.
 */
package com.velnedor.network.interfaceDef;

public interface MimeTypeInterface {
	String MIMETYPE_MSPOWERPOINT = "mspowerpoint";
	String MIMETYPE_MSPOWERPOINT_EXTENSION_A = "pot";
	String MIMETYPE_MSPOWERPOINT_EXTENSION_B = "pps";
	String MIMETYPE_MSPOWERPOINT_EXTENSION_C = "ppt";
	String MIMETYPE_MSPOWERPOINT_EXTENSION_D = "ppz";
	
	String MIMETYPE_VNDMSPOWERPOINT = "vnd.ms-powerpoint";
	String MIMETYPE_VNDMSPOWERPOINT_EXTENSION = "ppt";
}
