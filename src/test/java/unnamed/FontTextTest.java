/*
 * Gathers every character of the texts held in GameStrings' String and String[] fields, then
 * checks that each of five fonts draws each non-space character with a glyph of at least four
 * bytes. The second test wraps a long sentence with font 3 at width 100. It checks that more than
 * two lines come out, that none is wider than 100, and that the last line reaches the text's last
 * character.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

/** The shipped fonts draw every character the game's texts use, and wrapping keeps lines inside. */
public class FontTextTest {

  private static BitmapFont font(int i) {
    BitmapFont f = BitmapFont.loadFont("/font" + i + ".fnt");
    assertNotNull("font" + i, f);
    return f;
  }

  /** Every character of every text GameStrings holds. */
  private static String allTexts() throws Exception {
    GameStrings strings = new GameStrings();
    StringBuffer all = new StringBuffer();
    // Walks the class chain up to Object, so fields declared by superclasses of GameStrings are
    // read as well.
    for (Class c = strings.getClass(); c != Object.class; c = c.getSuperclass()) {
      Field[] fields = c.getDeclaredFields();
      for (int i = 0; i < fields.length; i++) {
        fields[i].setAccessible(true);
        Object v = fields[i].get(strings);
        if (v instanceof String) {
          all.append((String) v);
        } else if (v instanceof String[]) {
          String[] a = (String[]) v;
          for (int j = 0; j < a.length; j++) {
            all.append(a[j]);
          }
        }
      }
    }
    return all.toString();
  }

  @Test
  public void everyFontDrawsEveryCharacterOfTheTexts() throws Exception {
    String texts = allTexts();
    for (int i = 0; i < 5; i++) {
      BitmapFont f = font(i);
      assertTrue(f.height > 0);
      for (int k = 0; k < texts.length(); k++) {
        char c = texts.charAt(k);
        // Space and control characters (code 32 and below) are skipped, because they need no
        // strokes.
        if (c > ' ') {
          byte[] glyph = f.getGlyph(c, false, false);
          assertTrue("font" + i + " has no strokes for '" + c + "'", glyph != null && glyph.length >= 4);
        }
      }
    }
  }

  @Test
  public void wrappedLinesFitTheWidthAndKeepEveryCharacter() {
    BitmapFont f = font(3);
    String text = "Set sail for the Spanish Main! Would you like to start a new career, captain?";
    // The assertions read lines[0] as the text position of each line and lines[1] as the width of
    // each line.
    int[][] lines = TextLayout.wrapText(text, f, 100, 0);
    assertTrue("wraps into several lines", lines[0].length > 2);
    for (int i = 0; i < lines[1].length; i++) {
      assertTrue("line " + i + " is " + lines[1][i] + " wide", lines[1][i] <= 100);
    }
    assertTrue("the last line ends the text", lines[0][lines[0].length - 1] >= text.length() - 1);
  }
}
