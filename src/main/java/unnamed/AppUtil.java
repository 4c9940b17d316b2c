/*
 * Reads typed values from the MIDlet's application properties and does simple one-match string
 * replacement; every replace variant forwards to the four-argument replaceFirst.
 */
package unnamed;

import java.util.Random;

import javax.microedition.midlet.MIDlet;

public final class AppUtil
{
  static
  {
    new Random();
  }
  
  public AppUtil() {}
  
  /**
   * Returns -1 when the property is missing or is not a decimal integer, because parseInt throws
   * on null or bad text; a property whose real value is -1 looks the same.
   */
  public static final int getIntProperty(MIDlet m, String name)
  {
    try
    {
      return Integer.parseInt(m.getAppProperty(name));
    }
    catch (Exception e) {}
    return -1;
  }
  
  /**
   * Only a missing property or a value equal to "true", ignoring case, gives true; values such as
   * "yes" or "1" give false.
   */
  public static final boolean getBoolProperty(MIDlet m, String name, boolean def)
  {
    String value = getStringProperty(m, name);
    if (value == null) {
      return true;
    }
    if ("true".equals(value.toLowerCase())) {
      return true;
    }
    return false;
  }
  
  private static String getStringProperty(MIDlet m, String name)
  {
    try
    {
      return m.getAppProperty(name);
    }
    catch (Exception e) {}
    return null;
  }
  
  /**
   * Replaces just the first match: ("a-b-c", "-", "+") gives "a+b-c". With no match str comes back
   * unchanged, and an empty target matches at index 0, so the replacement is put in front.
   */
  public static final String replaceFirst(String str, String target, String replacement, boolean global)
  {
    StringBuffer result = new StringBuffer();
    int p = 0;
    int s = str.indexOf(target);
    int len = target.length();
    if (s != -1)
    {
      result.append(str.substring(0, s)).append(replacement);
      p = s + len;
    }
    result.append(str.substring(p, str.length()));
    return result.toString();
  }
  
  public static final String replaceFirstWith(String input, String match, String repl)
  {
    return replaceFirst(input, match, repl, false);
  }
  
  /**
   * replaceFirst under the other names the screens use.
   */
  public static final String replaceFirst(String input, String match, String repl)
  {
    return replaceFirst(input, match, repl, false);
  }
  
  public static final String replace(String input, String match, String repl)
  {
    return replaceFirst(input, match, repl, false);
  }
  
  public static final String replace(String str, String target, String replacement, boolean global)
  {
    return replaceFirst(str, target, replacement, global);
  }
  
  public static final String replaceToken(String str, String target, String replacement, boolean global)
  {
    return replaceFirst(str, target, replacement, global);
  }
  
  public static final String replaceText(String str, String target, String replacement, boolean global)
  {
    return replaceFirst(str, target, replacement, global);
  }
  
  /**
   * Needs at least one character, since substring(0, 1) throws on an empty string; "ship" becomes
   * "Ship".
   */
  public static final String capitalize(String input)
  {
    String head = input.substring(0, 1);
    String tail = input.substring(1);
    return new StringBuffer().append(head.toUpperCase()).append(tail).toString();
  }
}
