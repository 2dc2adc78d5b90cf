/*
 * A last-in-first-out stack of KeyActionFragment instances; push, remove, pop and clear lock on
 * the stack itself.
 */
package cn.priderio.priderio.help.customfragment;

import java.util.Stack;

public class FragmentQueue {

	private Stack _queue = new Stack();

	public void push(KeyActionFragment fragment) {
		synchronized (this._queue) {
			this._queue.add(fragment);
		}
	}

	public int getSize() {
		return _queue.size();

	}

	public KeyActionFragment peek() {
		// Throws EmptyStackException when the stack is empty, unlike pop, which then does nothing.
		return (KeyActionFragment) _queue.peek();

	}

	public void remove(KeyActionFragment fragment) {

		synchronized (this._queue) {
			if (_queue.size() > 0) {
				// Removes only the first equal entry.
				_queue.removeElement(fragment);
			}
		}

	}
	public void pop()
	{

		synchronized (this._queue) {
			if(_queue.size() > 0)
			{
				_queue.removeElementAt(_queue.size() - 1);
			}
		}
	}

	public void clear() {

		synchronized (this._queue) {
			if (_queue.size() > 0) {
				_queue.clear();
			}
		}

	}
}
