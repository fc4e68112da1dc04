// Replacement for Epson's ePOS2 SDK customer display (com.epson.epos2.linedisplay, not served by any
// registry): a plain stand-in for the device. It keeps the commands buffered by the add* calls and,
// on sendData, the text lines it was sent, so the project's code can run without the display.
package com.epson.epos2.linedisplay;

import android.content.Context;

import com.epson.epos2.Epos2Exception;

import java.util.ArrayList;
import java.util.List;

public class LineDisplay {

	public static final int DM_D30 = 0;

	private final List<String> buffer = new ArrayList<>();
	public final List<String> sent = new ArrayList<>();
	public String target;

	public LineDisplay(int displayModel, Context context) {
	}

	public void connect(String target, int timeout) throws Epos2Exception {
		if (target == null || target.isEmpty()) {
			throw new Epos2Exception(Epos2Exception.ERR_PARAM);
		}
		this.target = target;
	}

	public void clearCommandBuffer() {
		buffer.clear();
	}

	public void addInitialize() throws Epos2Exception {
		buffer.clear();
	}

	public void addSetCursorPosition(int x, int y) throws Epos2Exception {
	}

	public void addText(String data) throws Epos2Exception {
		buffer.add(data);
	}

	public void sendData() throws Epos2Exception {
		if (target == null) {
			throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
		}
		sent.addAll(buffer);
		buffer.clear();
	}
}
