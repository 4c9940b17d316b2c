package unnamed;

/**
 * Growable list of objects. The array and the count are public, and the array always has at
 * least one slot.
 */
public final class ObjectList
{
  public Object[] items;
  public int size;
  // size under the name the title screens read; always the same value.
  public int count;

  public ObjectList()
  {
    items = new Object[4];
    size = 0;
  }

  public final void add(Object o)
  {
    if (size == items.length)
    {
      // Capacity doubles, 4 to 8 to 16. This needs at least one slot, since doubling 0 would stay
      // 0.
      Object[] grown = new Object[size << 1];
      System.arraycopy(items, 0, grown, 0, size);
      items = grown;
    }
    items[size++] = o;
    // count follows size after every change.
    count = size;
  }

  public final Object get(int i)
  {
    return items[i];
  }

  public final void clear()
  {
    for (int i = 0; i < size; i++) {
      // Used slots are nulled so the objects can be collected. The array keeps its grown length.
      items[i] = null;
    }
    size = 0;
    count = 0;
  }

  public final Object itemAt(int i)
  {
    return get(i);
  }
}
