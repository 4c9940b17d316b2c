package unnamed;

/**
 * String replacing under the names the title screens use.
 */
public final class StringFormatter
{
  public static String replaceFirst(String str, String target, String replacement)
  {
    return AppUtil.replaceFirstWith(str, target, replacement);
  }

  /**
   * Replaces every match. The search goes on after the inserted text, so a replacement that holds
   * the target (e.g. "v." by "v. 1.0") is not replaced again.
   */
  public static String replaceAll(String str, String target, String replacement)
  {
    StringBuffer result = new StringBuffer();
    int p = 0;
    int s;
    int len = target.length();
    // An empty target would match everywhere; len > 0 ends the loop, and the string comes back
    // unchanged.
    while (len > 0 && (s = str.indexOf(target, p)) != -1)
    {
      result.append(str.substring(p, s)).append(replacement);
      p = s + len;
    }
    // The tail after the last match is always kept; with no match, it is the whole string.
    result.append(str.substring(p, str.length()));
    return result.toString();
  }
}
