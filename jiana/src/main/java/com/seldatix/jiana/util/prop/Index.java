/*
 * Declares an Iterable, Serializable collection whose elements map to int positions, with get and
 * indexOf converting between them, lock and unlock to change its state, and saving to a Writer or
 * a file name.
 */
package com.seldatix.jiana.util.prop;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.Collection;
import java.util.List;

public interface Index<E extends Object> extends Iterable<E>, Serializable {
  public int size();

  public E get(int i);

  public int indexOf(E o);

  public int indexOf(E o, boolean add);

  public List<E> objectsList();

  public Collection<E> objects(int[] indices);

  public boolean isLocked();

  public void lock();

  public void unlock();

  public void saveToWriter(Writer w) throws IOException;

  public void saveToFilename(String s);

  public boolean contains(Object o);

  public <T> T[] toArray(T[] a);

  public boolean add(E e);

  public boolean addAll(Collection<? extends E> c);

  public void clear();
}
