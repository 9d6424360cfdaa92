package com.mi.sign;

import android.content.Context;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Encodes bytes into the modules of a QR symbol of a set version and error correction level.
 */
public class QrEncoder {
	private ErrorCorrectionLevel level = ErrorCorrectionLevel.M;
	private int version = 1;

	public void setErrorCorrectLevel(char level) {
		this.level = ErrorCorrectionLevel.valueOf(String.valueOf(level));
	}

	/**
	 * Only 'B', byte mode, is asked for: zxing picks the mode from the data, and byte mode for any
	 * url.
	 */
	public void setEncodeMode(char mode) {
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * Returns the modules as [row][column], true for dark.
	 */
	public boolean[][] encode(Context context, byte[] data) {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.QR_VERSION, version);
		ByteMatrix matrix;
		try {
			// ISO-8859-1 maps each byte to one char, and zxing's default byte mode encoding turns it
			// back into the same byte, with no ECI header.
			matrix = Encoder.encode(new String(data, StandardCharsets.ISO_8859_1), level, hints).getMatrix();
		} catch (WriterException e) {
			throw new IllegalArgumentException(e);
		}
		boolean[][] modules = new boolean[matrix.getHeight()][matrix.getWidth()];
		for (int row = 0; row < modules.length; row++)
			for (int column = 0; column < modules[row].length; column++)
				modules[row][column] = matrix.get(column, row) == 1;
		return modules;
	}
}
