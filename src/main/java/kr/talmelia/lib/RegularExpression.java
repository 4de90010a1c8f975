package kr.talmelia.lib;

import java.util.regex.Pattern;

/**
 * Password rule: 8 to 20 characters mixing letters, digits and symbols, without spaces, other
 * than the old password and not holding the user id.
 */
public class RegularExpression {

	/**
	 * The lookaheads need a letter, a digit and one other character. \S{8,20} bars whitespace and
	 * bounds the length: "newpass1!" passes, while "short" fails.
	 */
	private static final Pattern PASSWORD = Pattern.compile(
			"^(?=.*[A-Za-z])(?=.*[0-9])(?=.*[^A-Za-z0-9])\\S{8,20}$");

	public boolean pwdRegularExpressionChk(String newPwd, String oldPwd, String userId) {
		if (newPwd == null || !PASSWORD.matcher(newPwd).matches()) {
			return false;
		}
		if (oldPwd != null && oldPwd.length() > 0 && newPwd.equals(oldPwd)) {
			return false;
		}
		// The id check ignores case. A null or empty old password or id skips its check.
		return userId == null || userId.length() == 0 || !newPwd.toLowerCase().contains(userId.toLowerCase());
	}
}
