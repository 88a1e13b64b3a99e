/*
 * Keeps a ByteArrayOutputStream's buffer in arrays from pool.a(int) and returns replaced arrays
 * through pool.a(byte[]) on growth, close and finalize. Each write calls expand first, so the
 * superclass never grows the array itself.
 */
package com.kakao.adfit.n;

import java.io.ByteArrayOutputStream;

public class k extends ByteArrayOutputStream {

    private final c pool;

    public k(c pool, int size) {
        this.pool = pool;
        // Sizes under 256 are raised to 256.
        buf = pool.a(Math.max(size, 256));
    }

    private void expand(int minCapacity) {
        int required = count + minCapacity;
        if (required <= buf.length) {
            return;
        }
        // With count 200, a 256-byte buf and a 100-byte write, required is 300. That means 600
        // bytes are requested and 200 are copied.
        byte[] newBuf = pool.a(required * 2);
        System.arraycopy(buf, 0, newBuf, 0, count);
        pool.a(buf);
        buf = newBuf;
    }

    @Override
    public synchronized void write(byte[] b, int off, int len) {
        expand(len);
        super.write(b, off, len);
    }

    @Override
    public synchronized void write(int b) {
        expand(1);
        super.write(b);
    }

    @Override
    public void close() {
        try {
            pool.a(buf);
            buf = null;
            super.close();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void finalize() {
        pool.a(buf);
    }

    // Rethrows the throwable as is, without wrapping checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
