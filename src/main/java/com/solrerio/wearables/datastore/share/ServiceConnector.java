/*
 * Talks to a separate datastore app's messenger service over Android IPC, sending numbered request
 * codes with Bundle payloads and routing the replies to a Callback. bindService starts the
 * binding. When the connection arrives, mConnection stores the service Messenger, sets mBound,
 * registers the client with code 1 and then calls onConnect. Every request method returns silently
 * while mBound is false, so callers should wait for onConnect before create, retrieve, update or
 * delete. Each request carries mClientMessenger as replyTo, so replies land in IncomingHandler on
 * its own HandlerThread, and the reply callbacks run on that thread rather than the main thread.
 */
package com.solrerio.wearables.datastore.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

public class ServiceConnector {

    public static final String TAG = "ServiceConnector";
    public String mClientName = "REMOTE CLIENT";
    public Callback callback;
    public Context mCtx;

    /**
     * onConnect is called from onServiceConnected on the main thread; the other three methods are
     * called from IncomingHandler on the background handler thread.
     */
    public interface Callback {
        void onConnect();

        /**
         * index and size are copied from the received row's txIndex and txCount fields.
         */
        void onReceive(MyLookData data, int index, int size);

        void onReceiveCount(ArrayList<String> colorCollection, ArrayList<Integer> countCollection);

        /**
         * from is the reply code being answered: 3 for create, 5 for update, 6 for delete; status
         * is the STATUS int from the reply Bundle.
         */
        void onResult(int status, int from);
    }

    /**
     * Set in onServiceConnected and cleared on disconnect or unbind; every request method checks
     * it first.
     */
    public boolean mBound;
    public Messenger mServiceMessenger = null;
    public Messenger mClientMessenger = null;
    /**
     * Owns the looper that IncomingHandler runs on; it is started in the constructor so the looper
     * exists before the handler is built.
     */
    public final HandlerThread handlerThread;
    public final IncomingHandler handler;

    /*
        Handle the connection to the Service
     */
    public ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {

            // The Messenger must be assigned and mBound set before send, because send returns
            // early while unbound and would drop the registration message.
            mServiceMessenger = new Messenger(service);
            mBound = true;
            // Code 1 with the client name, which is the package name after construction,
            // identifies this client to the service.
            send(1, mClientName);

            if (callback != null)
                callback.onConnect();
        }

        // The system calls this when the connection is lost, such as when the service process
        // dies, not on a deliberate unbind.
        public void onServiceDisconnected(ComponentName className) {
            mServiceMessenger = null;
            mBound = false;
        }
    };



    public ServiceConnector(Context context, Callback cb) {
        callback = cb;
        mCtx = context;
        handlerThread = new HandlerThread("IPChandlerThread");
        handlerThread.start();
        handler = new IncomingHandler(handlerThread);
        mClientMessenger = new Messenger(handler);
        // Replaces the default client name before any connection exists, so the registration sent
        // on connect carries the package name.
        mClientName = context.getPackageName();
    }

    /**
     * Bind to (or start) the service that provides the main messaging
     **/
    public boolean bindService() {

        // The explicit action plus setPackage targets the service in the datastore app; binding
        // through the application context ties the connection to the app rather than to one
        // Activity.
        Intent intent = new Intent("com.solrerio.wearables.datastore.MessengerService");
        intent.setPackage("com.solrerio.wearables.datastore");
        return mCtx.getApplicationContext()
                .bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    public void create(MyLookData data) {
        if( ! mBound ) {
            return;
        }
        // Code 3 creates a row from the MyLookData parcel under DATA; the status reply comes back
        // with the same code.
        Message msg = Message.obtain(null, 3, 0, 0);
        msg.replyTo = mClientMessenger;

        Bundle mBundle = new Bundle();
        try {
            mBundle.putParcelable("DATA", data);
            msg.setData(mBundle);
            mServiceMessenger.send(msg);
            String dendL = ">> MSG_CREATE " + data.toString();
        } catch (RemoteException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    public boolean isConnected() {
        return mBound;
    }

    public void delete(int rid) {
        if( ! mBound ) {
            return;
        }
        // Code 6 deletes the row whose id is sent under DBID.
        Message msg = Message.obtain(null, 6, 0, 0);
        msg.replyTo = mClientMessenger;

        Bundle mBundle = new Bundle();
        mBundle.putInt("DBID", rid);
        msg.setData(mBundle);
        try {
            mServiceMessenger.send(msg);
            String dout = ">> MSG_DELETE " + rid;
        } catch (RemoteException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    public void retrieve(int indexFrom) {
        if( ! mBound ) {
            return;
        }
        // Code 4 asks for rows starting from indexFrom under DBID; replies with code 4 are
        // delivered to onReceive.
        Message msg = Message.obtain(null, 4, 0, 0);
        msg.replyTo = mClientMessenger;
        Bundle mBundle = new Bundle();
        mBundle.putInt("DBID", indexFrom);
        msg.setData(mBundle);
        try {
            String retOut = ">> MSG_RETRIEVE " + indexFrom;
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    public void retrieveAll() {
        // -1 is the value this method sends under DBID in place of a row index.
        int fromID = -1;
        retrieve(fromID);
    }

    public void retrieveColor(String cKey) {
        if( ! mBound ) {
            return;
        }
        Message msg = Message.obtain(null, 4, 0, 0);
        msg.replyTo = mClientMessenger;
        Bundle mBundle = new Bundle();
        // DBID -2 together with the CCK string marks a colour-keyed retrieve in place of a row
        // index; replies still arrive as code 4.
        mBundle.putInt("DBID", -2);
        mBundle.putString("CCK", cKey);
        msg.setData(mBundle);
        try {
            String retOut = ">> MSG_RETRIEVE " + cKey;
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /*
        Retrieve each colour and its respective count
     */
    public void retrieveColorCounts() {
        if( ! mBound ) {
            return;
        }
        // Code 8 sends no Bundle; the reply holds colour names under CAC and counts under COC.
        Message msg = Message.obtain(null, 8, 0, 0);
        msg.replyTo = mClientMessenger;

        try {
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * Puts m under STRING and sends it with the given code; onServiceConnected uses it with code
     * 1.
     */
    public void send(int messageType, String m) {
        if( ! mBound ) {
            return;
        }
        Message msg = Message.obtain(null, messageType, 0, 0);
        Bundle mBundle = new Bundle();
        mBundle.putString("STRING", m);
        msg.setData(mBundle);
        msg.replyTo = mClientMessenger;
        try {
            mServiceMessenger.send(msg);
            String dout = ">> " + m;
        } catch (RemoteException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    public void unbindService() {
        if (mBound) {
            // mBound is cleared here by hand because onServiceDisconnected is not called when the
            // client unbinds itself.
            mCtx.getApplicationContext().unbindService(mConnection);
            mBound = false;
        }
    }

    /**
     * Update a row in MyLook with new data
     **/
    public void update(MyLookData data ) {
        if( ! mBound ) {
            return;
        }
        // Code 5 updates the row described by the MyLookData parcel; the status reply comes back
        // with code 5.
        Message msg = Message.obtain(null, 5, 0, 0);
        msg.replyTo = mClientMessenger;
        try {
            Bundle mBundle = new Bundle();
            mBundle.putParcelable("DATA", data);
            msg.setData(mBundle);
            mServiceMessenger.send(msg);
            String dout = ">> MSG_UPDATE " + data.toString();
        } catch (RemoteException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * Runs on handlerThread's looper, so reply handling stays off the main thread and the reply
     * callbacks arrive on this background thread.
     */
    class IncomingHandler extends Handler {

        public IncomingHandler(HandlerThread ht) {
            super(ht.getLooper());
        }

        @Override
        /**
         * handle messages from the service
         * */
        public void handleMessage(Message msg) {
            // Dispatches on the reply code, which matches the request code that produced it.
            switch (msg.what) {
                case 3:
                case 5:
                case 6:
                    if (msg.getData() != null) {
                        Bundle mdata = msg.getData();
                        try {
                            // getInt returns 0 when STATUS is missing, so a reply without it is
                            // reported as status 0.
                            int result = mdata.getInt("STATUS");
                            if (callback != null)
                                callback.onResult(result, msg.what);
                        } catch (Exception e) {
                            String exm = "Exception: " + e.getMessage();
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:
                case 2:

                    if (msg.getData() != null) {
                        Bundle bun = msg.getData();
                        try {
                            // Text replies for codes 1 and 2 are read but not passed to the
                            // callback.
                            String txt = bun.getString("STRING");
                            if (txt != null) {
                                String dbgStr = "<< " + txt;
                            }
                        } catch (Exception e) {
                            String whatex = "Exception: " + e.getMessage();
                            e.printStackTrace();
                        }
                    }
                    break;

                case 4:
                    if (msg.getData() != null) {
                        Bundle mdata = msg.getData();
                        try {
                            // The Bundle crossed a process boundary, so it needs a class loader
                            // that knows MyLookData before getParcelable, or unparcelling fails
                            // with BadParcelableException.
                            mdata.setClassLoader(MyLookData.class.getClassLoader());
                            MyLookData data = mdata.getParcelable("DATA");
                            if (data != null) {
                                String txtDbg = "<< " + data.txIndex + "/" + data.txCount + ": " + data.toString();
                                if (callback != null)
                                    callback.onReceive(data, data.txIndex, data.txCount);
                            }
                        } catch (BadParcelableException e) {
                            String exm = "BadParcelableException: " + e.getMessage();
                        } catch (Exception e) {
                            String exm = "Exception: " + e.getMessage();
                            e.printStackTrace();
                        }
                    }
                    break;

                case 8:
                    if (msg.getData() != null) {
                        Bundle mdata = msg.getData();
                        try {
                            // If either list is missing, the toString calls throw
                            // NullPointerException, which the generic catch absorbs, so no
                            // callback fires.
                            ArrayList<String> colorCollection = mdata.getStringArrayList("CAC");
                            ArrayList<Integer> countCollection = mdata.getIntegerArrayList("COC");
                            String colorStr = "<< Colors: " + colorCollection.toString();
                            String countStr = "<< Counts: " + countCollection.toString();
                            // onReceiveCount is called only when both lists have at least one
                            // entry; their sizes are not compared with each other.
                            if (colorCollection.size() > 0 && countCollection.size() > 0) {
                                if (callback != null)
                                    callback.onReceiveCount(colorCollection, countCollection);
                            }
                        } catch (BadParcelableException e) {
                            String bex = "BadParcelableException: " + e.getMessage();
                        } catch (Exception e) {
                            String exm = "Exception: " + e.getMessage();
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    // Unknown codes go to Handler's default handling.
                    super.handleMessage(msg);
            }
        }
    }
}
