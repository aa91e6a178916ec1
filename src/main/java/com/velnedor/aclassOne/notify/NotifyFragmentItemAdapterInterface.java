package com.velnedor.aclassOne.notify;

/**
 * Marker interface with no members, implemented by NotifyFragmentItemAdapter.
 */
public interface NotifyFragmentItemAdapterInterface {
	default boolean showText() { return false; }
}
