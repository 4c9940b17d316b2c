package unnamed;

/**
 * A row of bits filled from the front, most significant bit of each byte first.
 */
public final class BitBuffer
{
  public byte[] data;
  private int bitCount;

  public BitBuffer(int capacityBits)
  {
    // Rounds up to whole bytes: 9 bits take 2 bytes.
    data = new byte[(capacityBits + 7) >> 3];
  }

  /** Appends the first nBits bits of src, most significant bit first. */
  public final void appendBits(byte[] src, int nBits)
  {
    // bitCount carries over between calls, so each call continues where the last stopped. Bits are
    // only ORed in, never cleared, and writing past the capacity throws.
    for (int i = 0; i < nBits; i++, bitCount++) {
      if ((src[i >> 3] & (0x80 >> (i & 7))) != 0) {
        data[bitCount >> 3] |= (byte) (0x80 >> (bitCount & 7));
      }
    }
  }
}
