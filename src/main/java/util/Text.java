package util;

/**
 * One line of laid-out text.
 */
public class Text {
	private String text;

	/**
	 * The text is set once here; there is no setter.
	 */
	public Text(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
