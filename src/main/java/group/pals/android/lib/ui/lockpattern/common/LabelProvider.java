package group.pals.android.lib.ui.lockpattern.common;

/**
 * An interface to get Label for an object.
 *
 */
public interface LabelProvider {
	/**
	 * Get label.
	 *
	 * @return Label.
	 */
	public String getLabel();
}
