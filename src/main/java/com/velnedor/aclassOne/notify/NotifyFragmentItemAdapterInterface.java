package com.velnedor.aclassOne.notify;

/**
 * Implemented by NotifyFragmentItemAdapter; showText fills a notification row (NotifyFragmentTextForm).
 */
public interface NotifyFragmentItemAdapterInterface {
	default boolean showText() { return false; }
}
