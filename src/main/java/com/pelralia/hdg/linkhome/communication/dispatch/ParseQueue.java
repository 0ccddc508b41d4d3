/*
 * Moves received packets off the caller's thread onto one background looper thread, where each is
 * handed to PacketParser.parse in the order it was enqueued. getInstance lazily creates the single
 * instance, which starts that thread. enqueue wraps the transport flag, sender address and bytes
 * in a ParseRequest and posts it, and ParseHandler unpacks and parses it. Because all parsing runs
 * on that one thread, parse calls never overlap.
 */
package com.pelralia.hdg.linkhome.communication.dispatch;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.pelralia.hdg.linkhome.communication.parser.PacketParser;

import java.net.InetSocketAddress;

public class ParseQueue {
    private static final String TAG = ParseQueue.class.getSimpleName();
    private static final String PARSE_THREAD_NAME = ParseQueue.class.getCanonicalName() + ".PARSE_THREAD_NAME";
    private static ParseQueue instance;

    private Handler handler;
    private ParseQueue() {
        // The thread is started here and nothing here stops it, so it lives as long as the
        // process.
        HandlerThread handlerThread = new HandlerThread(PARSE_THREAD_NAME);
        handlerThread.start();
        handler = new ParseHandler(handlerThread.getLooper());
    }

    public static synchronized ParseQueue getInstance() {
        if (instance == null) {
            instance = new ParseQueue();
        }
        return instance;
    }

    /**
     * Returns at once. The byte array is kept by reference, so the caller must not reuse or change
     * it before it is parsed.
     */
    public synchronized void enqueue(boolean fromTcp, InetSocketAddress address, byte[] data) {
        handler.sendMessage(Message.obtain(null, ParseHandler.WHAT_PARSE, new ParseRequest(fromTcp, address, data)));
    }

    private class ParseRequest {
        private boolean fromTcp;
        private InetSocketAddress address;
        private byte[] data;

        public ParseRequest(boolean fromTcp, InetSocketAddress address, byte[] data) {
            this.fromTcp = fromTcp;
            this.address = address;
            this.data = data;
        }
    }

    private class ParseHandler extends Handler {
        public static final int WHAT_PARSE = 0x01;

        public ParseHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_PARSE:
                    ParseRequest parseRequest = (ParseRequest) msg.obj;
                    PacketParser.parse(parseRequest.fromTcp, parseRequest.address, parseRequest.data);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
