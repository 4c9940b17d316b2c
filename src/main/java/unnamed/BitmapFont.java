/*
 * Loads a stroke font from a resource and serves each character's glyph as a byte array of (x, y)
 * pairs, for codes from '!' upward. loadFont reads a byte header and then one block of shape
 * bytes, which it splits at every 127 byte into one array per glyph, in file order. getGlyph
 * returns that array as it is, or a longer copy with one extra line appended for a marker or an
 * underline. glyphWidth measures a glyph from its x values and caches the result. stringWidth and
 * setText add those widths up, so loadFont must have filled glyphs before any of them is called.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapFont {
   private static boolean fontLoaded = false;
   public int lineGap;
   /**
    * Added after every character by stringWidth, and used to push the ends of the marker and
    * underline lines outward.
    */
   public int charSpacing;
   public int height;
   private int baseline;
   private int spaceWidth;
   private int shadowOffset;
   private int markerValue;
   /**
    * Glyph for character c sits at index c - 33, so '!' is at 0 and 'A' (65) at 32.
    */
   private byte[][] glyphs;
   /**
    * Cached widths parallel to glyphs; 0 means not measured yet, so a glyph that measures 0 is
    * measured again on every call.
    */
   private int[] glyphWidths;
   /**
    * Returned for a space: a glyph with nothing to draw, which callers can tell apart from the
    * null returned for no glyph at all.
    */
   private final byte[] emptyGlyph = new byte[0];

   private BitmapFont() {
      this.charSpacing = 2;
      this.lineGap = 2;
   }

   /**
    * Control characters and codes past the last glyph give null. With no line requested, the
    * stored array itself is returned; otherwise a fresh copy four bytes longer.
    */
   public final byte[] getGlyph(char c, boolean underline, boolean markerLine) {
      if (c < ' ') {
         return null;
      } else if (c == ' ') {
         return this.emptyGlyph;
      } else {
         int index;
         if ((index = c - 33) >= this.glyphs.length) {
            System.out.println("error draw char idx too large: " + c + " " + (int)c);
            return null;
         } else if (!markerLine && !underline) {
            return this.glyphs[index];
         } else {
            // the four extra bytes hold one line as two (x, y) points
            byte[] glyph;
            byte[] result = new byte[(glyph = this.glyphs[index]).length + 4];
            System.arraycopy(glyph, 0, result, 0, glyph.length);
            // Marker line runs at y = markerValue from -charSpacing to width - charSpacing; for
            // width 6 and spacing 2 that is (-2, m) to (4, m).
            if (markerLine) {
               result[result.length - 4] = (byte)(0 - this.charSpacing);
               result[result.length - 3] = (byte)this.markerValue;
               result[result.length - 2] = (byte)(this.glyphWidth(c) - this.charSpacing);
               result[result.length - 1] = (byte)this.markerValue;
            }

            // Written after the marker, so when both flags are set the underline values replace
            // the marker in the same four bytes. With height 12, baseline 3 and shadowOffset 1 the
            // line sits at y = 10 and spans from -charSpacing to width + charSpacing.
            if (underline) {
               result[result.length - 4] = (byte)(0 - this.charSpacing);
               result[result.length - 3] = (byte)(this.height - this.baseline + this.shadowOffset);
               result[result.length - 2] = (byte)(this.glyphWidth(c) + this.charSpacing);
               result[result.length - 1] = (byte)(this.height - this.baseline + this.shadowOffset);
            }

            return result;
         }
      }
   }

   /**
    * A space gives spaceWidth, and codes outside the glyph table give 0. Any other glyph is
    * measured once as the span of its x values and then served from glyphWidths.
    */
   public final int glyphWidth(char c) {
      if (c == ' ') {
         return this.spaceWidth;
      } else {
         int index;
         if ((index = c - 33) >= 0 && index < this.glyphs.length) {
            if (this.glyphWidths[index] > 0) {
               return this.glyphWidths[index];
            } else {
               byte[] glyph = this.glyphs[index];
               byte minX = 10;
               byte maxX = 0;

               // Only even offsets are read, since each point is an x byte followed by a y byte; x
               // values 1, 3, 5 give min 1, max 5, width 4.
               for(int i = 0; i < glyph.length; i += 2) {
                  if (glyph[i] < minX) {
                     minX = glyph[i];
                  }

                  if (glyph[i] > maxX) {
                     maxX = glyph[i];
                  }
               }

               int width = maxX - minX;
               this.glyphWidths[index] = width;
               return width;
            }
         } else {
            return 0;
         }
      }
   }

   /**
    * Returns null when reading fails with an IOException; the font is usable only after the split
    * loop below has run.
    */
   public static final BitmapFont loadFont(String fileName) {
      InputStream in = null;
      try {
         BitmapFont bmf;
         in = (bmf = new BitmapFont()).getClass().getResourceAsStream(fileName);
         // Header is nine single bytes, some read only to step past them, then two ints (the shape
         // data length and the glyph count), then one more skipped byte.
         DataInputStream dis;
         (dis = new DataInputStream(in)).readByte();
         bmf.height = dis.readByte();
         dis.readByte();
         bmf.baseline = dis.readByte();
         bmf.spaceWidth = dis.readByte();
         bmf.markerValue = dis.readByte();
         dis.readByte();
         bmf.shadowOffset = dis.readByte();
         dis.readByte();
         int shapeDataSize = dis.readInt();
         int glyphCount = dis.readInt();
         dis.readByte();
         byte[] shapeData = new byte[shapeDataSize];
         bmf.glyphs = new byte[glyphCount][];
         bmf.glyphWidths = new int[glyphCount];
         // Codes 33 to 126 make up 94 glyphs, so a count of 94 or less means no glyphs above '~'.
         if (glyphCount <= 94) {
            System.out.println("!!!Warning!!! " + fileName + " does not have the extended character set!!!");
         }

         dis.readFully(shapeData);
         dis.close();
         // startIndex marks where the current glyph begins; glyphIndex is the next slot in glyphs
         // to fill.
         int startIndex = 0;
         int glyphIndex = 0;

         // glyphs are separated by the byte 127
         for(int pos = 0; pos < shapeData.length; ++pos) {
            // Scans to the next separator or the end; the bytes before it become one glyph, and
            // the for loop's ++pos steps over the separator. Data 1,2,127,3,4 gives glyphs [1,2]
            // and [3,4], and a trailing 127 adds no empty glyph.
            while(pos < shapeData.length && shapeData[pos] != Byte.MAX_VALUE) {
               ++pos;
            }

            int length;
            byte[] glyph = new byte[length = pos - startIndex];
            System.arraycopy(shapeData, startIndex, glyph, 0, length);
            startIndex = pos + 1;
            bmf.glyphs[glyphIndex] = glyph;
            ++glyphIndex;
         }

         return bmf;
      } catch (IOException e) {
         try {
            in.close();
         } catch (IOException x) {
         }
         return null;
      }
   }

   public final int getHeight() {
      return this.height;
   }

   public final int height() {
      return this.height;
   }

   /**
    * Gets a new text ready for layout: the widths of its glyphs are worked out now.
    */
   public final void setText(String text, int flags) {
      // The total is dropped; the call's effect is to fill the glyphWidths cache for every
      // character of the text.
      if (text != null) {
         this.stringWidth(text, flags);
      }
   }

   public final int stringWidth(String text, int flags) {
      // Flag bit 24 adds 1 px per character; a null text is 0 wide.
      int extra = text != null && (flags & 16777216) != 0 ? text.length() : 0;
      // Spacing is added after every character, the last one included: widths 5 and 1 with spacing
      // 2 give 7 + 3 = 10, or 12 with flag bit 24 set.
      int width;
      if (text == null) {
         width = 0;
      } else {
         width = 0;
         int length = text.length();

         for(int i = 0; i < length; ++i) {
            width += this.glyphWidth(text.charAt(i)) + this.charSpacing;
         }
      }

      return width + extra;
   }
}
