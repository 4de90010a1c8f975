/*
 * A single no-argument callback for a clear action.
 */
package kr.talmelia.util;

public interface OnClearClicked {
	void onClick();
}
