package unnamed;

/**
 * Growable list of objects. The array and the count are public, and the array always has at
 * least one slot.
 */
public final class ObjectList
{
  public Object[] items;
  public int size;

  public ObjectList()
  {
    items = new Object[4];
    size = 0;
  }

  public final void add(Object o)
  {
    if (size == items.length)
    {
      Object[] grown = new Object[size << 1];
      System.arraycopy(items, 0, grown, 0, size);
      items = grown;
    }
    items[size++] = o;
  }

  public final Object get(int i)
  {
    return items[i];
  }

  public final void clear()
  {
    for (int i = 0; i < size; i++) {
      items[i] = null;
    }
    size = 0;
  }
}
