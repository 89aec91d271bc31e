package kr.co.sellefen.wiseportal.library.link;

/**
 * Tells a template that a state flag of its screen part changed.
 */
public interface OnFlagListener {
	void changeFlag(boolean flag);
}
