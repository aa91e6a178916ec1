/*
 * Declares a single callback through which implementers receive a QRCodeServiceInfo value.
 */
package com.velnedor.hiTeach.interfaceDef;

import com.velnedor.hiTeach.metadata.QRCodeInfo.QRCodeServiceInfo;

public interface QRCodeServiceInfoHandler 
{
	void fillQRScanInput(QRCodeServiceInfo qrCodeServiceInfo);
}
