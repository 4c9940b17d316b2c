package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Sprite nodes painted in order of their y position, top first. Only looping nodes are painted:
 * a node stops looping when what it shows is gone, e.g. a cannonball that has not been fired or
 * has landed.
 */
public final class SpriteList
{
  private Vector nodes = new Vector();

  public SpriteList()
  {
  }

  /** Adds the node at its place by y. */
  public final void insert(SpriteNode node)
  {
    int i = 0;
    // Using <= puts a node after others of equal y, so among equals the earlier-inserted node
    // paints first and lies underneath.
    while (i < nodes.size() && ((SpriteNode) nodes.elementAt(i)).y <= node.y) {
      i++;
    }
    nodes.insertElementAt(node, i);
  }

  /**
   * Takes the node out of its old place and puts it back at the place its current y gives it;
   * called after the node has moved.
   */
  public final void remove(SpriteNode node)
  {
    // A node that is not in the list is not added.
    if (nodes.removeElement(node)) {
      insert(node);
    }
  }

  public final void paint(Graphics g)
  {
    for (int i = 0; i < nodes.size(); i++) {
      SpriteNode node = (SpriteNode) nodes.elementAt(i);
      if (node.looping) {
        node.paint(g);
      }
    }
  }
}
