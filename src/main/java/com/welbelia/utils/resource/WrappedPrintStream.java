/*
 * Exposes a wrapped PrintStream as a lock object, so callers can synchronize on it to keep several
 * lines of output together.
 */
package com.welbelia.utils.resource;

import java.io.PrintStream;

/**
 * 包装一个 PrintStream，提供它的锁对象，以便连续多行输出不被其它线程插入。
 */
public class WrappedPrintStream {

    private final PrintStream mPrintStream;

    public WrappedPrintStream(PrintStream printStream) {
        mPrintStream = printStream;
    }

    /**
     * PrintStream 的 println 等方法都在它自身上同步，所以它本身就是锁。
     */
    public Object lock() {
        return mPrintStream;
    }
}
