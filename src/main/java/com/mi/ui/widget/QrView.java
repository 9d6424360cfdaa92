/*
 * Holds a grid of modules given by setQrCode and paints it on each draw; the constructor fixes the
 * view's bounds directly with layout.
 */
package com.mi.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws QR modules black on white, 3 px a module and 2 px from the edge.
 */
public class QrView extends View {
	/**
	 * Empty until set, so a draw before setQrCode paints only the white background.
	 */
	private boolean[][] qrCode = new boolean[0][0];
	private final Paint paint = new Paint();

	public QrView(Context context, int x, int y, int width, int height) {
		super(context);
		layout(x, y, x + width, y + height);
	}

	public void setQrCode(boolean[][] qrCode) {
		this.qrCode = qrCode;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		paint.setColor(Color.BLACK);
		// Row indexes the y axis and column the x axis, matching QrEncoder's [row][column] output.
		for (int row = 0; row < qrCode.length; row++)
			for (int column = 0; column < qrCode[row].length; column++)
				if (qrCode[row][column])
					canvas.drawRect(2 + column * 3, 2 + row * 3, 5 + column * 3, 5 + row * 3, paint);
	}
}
