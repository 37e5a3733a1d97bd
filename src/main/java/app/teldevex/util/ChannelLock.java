/*
 * A ReentrantLock subclass that adds no behaviour of its own.
 */
package app.teldevex.util;

import java.util.concurrent.locks.ReentrantLock;

public final class ChannelLock extends ReentrantLock {

}
