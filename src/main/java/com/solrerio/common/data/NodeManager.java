/*
 * Finds Wear OS nodes and exchanges device-info messages with them over the Google Play services
 * Wearable API. A GetNodeAsyncTask runs blockRetrieve off the main thread: it connects if needed,
 * waits for the reachable nodes of mCapability, and optionally picks one with setSelectedNode,
 * then hands the results to a caller's callback on the UI thread. requestWearInfo sends a request
 * message and arms a per-node timer, which either onMessageReceived cancels when a reply arrives
 * or onReceive reports as a timeout. subscribeCapability registers capabilityChangedListener,
 * deferring it until onConnected when the client is not yet connected. Results live in shared
 * fields (selectedCapabilityNode, connectedCapabilityNodes) that the most recent retrieval
 * overwrites.
 */
package com.solrerio.common.data;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class NodeManager extends GoogleClientHelper implements MsgCoalesceHandler.Callback {
    public final static String CAPABILITY_FOSSIL_COMMON_CONFIG_DATA = "fossil_config_data";
    public final static String GET_REQUEST = "GET";
    public final static String KEY_PRODUCT = "KEY_PRODUCT";
    public final static String PRODUCT_NAME = "Q Founder";
    public final static String KEY_WEAR_VER = "KEY_WEAR_VER";
    public final static String KEY_SERIAL = "KEY_SERIAL";
    public final static String KEY_BLD_ID = "KEY_BLD_ID";
    public final static String KEY_PLAY_SERVICES_VER = "KEY_GPS";
    public final static String KEY_SRC_ID = "KEY_SRC_ID";
    public final static String MSG_WEAR_INFO = "/fossil/wear_info";
    public final static String ERROR = "Error";
    public final static String TIMEOUT = "timeout";

    public interface Callback {
        void onResult(Node result);
    }

    public interface NodesCallback {
        void onResult(Set<Node> result);
    }

    public interface WearInfoCallback {
        void onReceive(DataMap recvMap);
    }

    /**
     * Process-wide instance, created by the first getInstance call.
     */
    public static NodeManager instance;
    public GetNodeAsyncTask getNodeAsyncTask;
    public MsgCoalesceHandler<NodeManager> handler;
    public WeakReference<Context> contextWeakReference;
    public WearInfoCallback wearInfoCallback;
    public NodesCallback mCapNodesSubscribedCallback;
    public Node selectedCapabilityNode;
    public Set<Node> connectedCapabilityNodes;
    /**
     * Capability queried by blockRetrieve; setCapability only affects retrievals started
     * afterwards.
     */
    public String mCapability = CAPABILITY_FOSSIL_COMMON_CONFIG_DATA;
    /**
     * blockRetrieve consults this only when it opened the connection itself; the KeepConnection
     * variants set it to false.
     */
    public boolean disconnectAfterRetrieve = true;
    public ConnectionResult lastConnectionResult;
    /**
     * Maps the 32-bit timer key derived from a node id back to the full hex id, so a timeout can
     * report the original id.
     */
    private final Map<Integer, String> wearInfoNodeIds = new HashMap<>();
    private boolean mSubscribePending;

    public NodeManager(Context context) {
        contextWeakReference = new WeakReference<>(context);
    }

    /**
     * Only the first context is kept, and it is held weakly; contexts passed to later calls are
     * ignored.
     */
    public static NodeManager getInstance(Context context) {
        if (instance == null) {
            instance = new NodeManager(context);
            instance.getGoogleApiClient(context);
        }
        return instance;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Finishes a subscribeCapability call that had to wait for the connection to come up.
        if (mSubscribePending) {
            mSubscribePending = false;
            subscribeCapability(mCapNodesSubscribedCallback);
        }
    }

    @Override
    public GoogleApiClient.Builder build(GoogleApiClient.Builder builder) {
        return builder.addApi(Wearable.API);
    }

    public void disconnect() {
        // Only a task that is currently running is cancelled and dropped; the client is
        // disconnected in every case.
        if (getNodeAsyncTask != null && getNodeAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            getNodeAsyncTask.cancel(true);
            getNodeAsyncTask = null;
        }

        getGoogleApiClient().disconnect();
    }

    /**
     * Blocks, so it must run off the main thread, which is why only GetNodeAsyncTask calls it. It
     * connects with a 1000 ms limit only when not already connected and stores the outcome in
     * lastConnectionResult. It returns true even when the capability lookup comes back empty, in
     * which case connectedCapabilityNodes is null.
     */
    private boolean blockRetrieve() {
        boolean bConnected = false;
        if (!googleApiClient.isConnected()) {
            lastConnectionResult =
                    googleApiClient.blockingConnect(1000L, TimeUnit.MILLISECONDS);
            if (!lastConnectionResult.isSuccess()) {
                return false;
            }
            bConnected = true;
        }

        Task<CapabilityInfo> capabilityTask = Wearable.getCapabilityClient(contextWeakReference.get())
                .getCapability(mCapability, CapabilityClient.FILTER_REACHABLE);
        try {
            CapabilityInfo capabilityInfo = Tasks.await(capabilityTask);
            if (capabilityTask.isSuccessful() && capabilityInfo != null) {
                connectedCapabilityNodes = capabilityInfo.getNodes();
            } else {
                connectedCapabilityNodes = null;
            }

            // Closes only a connection this call opened, leaving a connection that was already up
            // for its owner.
            if (disconnectAfterRetrieve && bConnected) {
                googleApiClient.disconnect();
            }

            return true;
        } catch (Exception e) {
            Log.e(TAG, "blockGetConnectedNodes: Task failed: " + e);
            return false;
        }
    }

    /**
     * Each instance serves one request and sets exactly one of its two callbacks. doInBackground
     * performs the blocking work, while onPostExecute clears the shared fields on failure and
     * reports them.
     */
    private class GetNodeAsyncTask extends AsyncTask<String, Void, Boolean> {
        public NodesCallback nodesCallback;
        public Callback callback;

        @Override
        public Boolean doInBackground(String... args) {
            boolean ret = blockRetrieve();
            // Nodes are selected only for the single-node callback; retrieveNodes leaves
            // selectedCapabilityNode as it was.
            if (ret && callback != null) {
                // A call to execute() with no arguments arrives here as an empty array and is
                // treated as a null id.
                String nodeId = (args.length == 0) ? null : args[0];
                setSelectedNode(nodeId);
            }

            return ret;
        }

        @Override
        public void onPostExecute(Boolean ret) {
            if (!ret) {
                selectedCapabilityNode = null;
                connectedCapabilityNodes = null;
            }

            if (callback != null) {
                callback.onResult(selectedCapabilityNode);
            }
            if (nodesCallback != null) {
                nodesCallback.onResult(connectedCapabilityNodes);
            }
        }
    }

    /**
     * Always clears the previous selection first. A given id is matched case-insensitively against
     * the reachable nodes; with no id, the first nearby node whose display name does not start
     * with "cloud" is taken. If nothing matches, the selection stays null.
     */
    public void setSelectedNode(String nodeId) {
        selectedCapabilityNode = null;
        if (connectedCapabilityNodes == null || connectedCapabilityNodes.isEmpty()) {
            return;
        }

        if (nodeId != null) {
            for (Node node : connectedCapabilityNodes) {
                if (node.getId().equalsIgnoreCase(nodeId)) {
                    selectedCapabilityNode = node;
                    break;
                }
            }
        } else {
            setIfContains("cloud", false);
        }
    }

    /**
     * Picks the first nearby node whose name-prefix test equals argValue. With ("cloud", false),
     * for example, a node named "cloud-x" is skipped and a nearby "Watch 1" is chosen.
     */
    private void setIfContains(String name, boolean argValue) {
        for (Node node : connectedCapabilityNodes) {
            if (node.getDisplayName().startsWith(name) == argValue) {
                if (node.isNearby()) {
                    selectedCapabilityNode = node;
                    break;
                }
            }
        }
    }

    /**
     * Blocking. It asks for all connected nodes rather than capability nodes and returns null when
     * the connection or the lookup fails. It leaves the selectedCapabilityNode field untouched,
     * because the local variable shadows it.
     */
    public Node blockGetConnectedNodes(Context context) {
        if (!blockConnect()) {
            return null;
        }

        Node selectedCapabilityNode = null;
        Task<List<Node>> result = Wearable.getNodeClient(context)
                .getConnectedNodes();

        try {
            List<Node> nodes = Tasks.await(result);
            selectedCapabilityNode = getSelectedNode(nodes);
        } catch (ExecutionException e) {
            Log.e(TAG, "blockGetConnectedNodes: Task failed: " + e);
        } catch (InterruptedException e) {
            Log.e(TAG, "blockGetConnectedNodes: Interrupt occurred: " + e);
        }
        return selectedCapabilityNode;
    }

    // Returns the first nearby node that is not a cloud node, or null if there is none.
    private Node getSelectedNode(List<Node> nodes) {
        Node selectedNode = null;
        if (nodes != null && nodes.size() > 0) {
            for (Node n : nodes) {
                if (!(n.getDisplayName().startsWith("cloud")) && n.isNearby()) {
                    selectedNode = n;
                    break;
                }
            }
        }
        return selectedNode;
    }

    /**
     * Each retrieve call replaces getNodeAsyncTask, so disconnect can cancel only the latest task.
     */
    public void retrieve(String nodeId, Callback callback) {
        getNodeAsyncTask = new GetNodeAsyncTask();
        getNodeAsyncTask.callback = callback;
        getNodeAsyncTask.nodesCallback = null;
        getNodeAsyncTask.execute(nodeId);
    }

    public void retrieveAndKeepConnection(String nodeId, Callback callback) {
        getNodeAsyncTask = new GetNodeAsyncTask();
        getNodeAsyncTask.callback = callback;
        getNodeAsyncTask.nodesCallback = null;
        getNodeAsyncTask.execute(nodeId);
        disconnectAfterRetrieve = false;
    }

    public void retrieveNodes(NodesCallback callback) {
        getNodeAsyncTask = new GetNodeAsyncTask();
        getNodeAsyncTask.callback = null;
        getNodeAsyncTask.nodesCallback = callback;
        getNodeAsyncTask.execute();
    }

    public void retrieveNodesAndKeepConnection(NodesCallback callback) {
        getNodeAsyncTask = new GetNodeAsyncTask();
        getNodeAsyncTask.callback = null;
        getNodeAsyncTask.nodesCallback = callback;
        getNodeAsyncTask.execute();
        disconnectAfterRetrieve = false;
    }

    /**
     * sourceNodeId must be hex, or BigInteger throws NumberFormatException. Only its low 32 bits
     * are kept as the message key: "a1b2c3d4e5" becomes 0xb2c3d4e5, a negative int. Ids that share
     * those bits share one key and one timer.
     */
    public void startWearInfoTimer(String sourceNodeId) {
        if (handler == null) {
            handler = new MsgCoalesceHandler<>(this);
        }

        BigInteger value = new BigInteger(sourceNodeId, 16);
        wearInfoNodeIds.put(value.intValue(), sourceNodeId);
        handler.send(value.intValue(), 5000);
    }

    public void cancelWearInfoTimer(String sourceNodeId) {
        if (handler != null) {
            BigInteger value = new BigInteger(sourceNodeId, 16);
            handler.removeMessages(value.intValue());
        }
    }

    /**
     * Returns false without sending when the client is not connected. Every requested key carries
     * GET_REQUEST. The callback replaces any earlier one, so a single callback receives replies
     * and timeouts for every node. The send is not awaited; the timer starts right after it.
     */
    public boolean requestWearInfo(Node node, WearInfoCallback callback) {
        if (!googleApiClient.isConnected()) {
            return false;
        }

        wearInfoCallback = callback;

        DataMap dataMap = new DataMap();
        dataMap.putString(KEY_PRODUCT, GET_REQUEST);
        dataMap.putString(KEY_WEAR_VER, GET_REQUEST);
        dataMap.putString(KEY_SERIAL, GET_REQUEST);
        dataMap.putString(KEY_BLD_ID, GET_REQUEST);
        dataMap.putString(KEY_PLAY_SERVICES_VER, GET_REQUEST);

        byte[] rawData = dataMap.toByteArray();
        Wearable.MessageApi.sendMessage(googleApiClient, node.getId(), MSG_WEAR_INFO, rawData);
        startWearInfoTimer(node.getId());
        return true;
    }

    // Handles a wear info reply sent by a node
    public void onMessageReceived(MessageEvent messageEvent) {
        // Cancelling first keeps a reply from also being reported as a timeout.
        cancelWearInfoTimer(messageEvent.getSourceNodeId());

        byte[] rawData = messageEvent.getData();
        if (rawData == null || rawData.length == 0) {
            Log.w(TAG, "WearInfo: received empty message");
            // An empty reply is still reported, as a map holding only the sender id, so callers
            // can tell which node answered.
            if (wearInfoCallback != null) {
                DataMap dataMap = new DataMap();
                dataMap.putString(KEY_SRC_ID, messageEvent.getSourceNodeId());
                wearInfoCallback.onReceive(dataMap);
            }
            return;
        }

        // Get the message to DataMap
        DataMap dataMap = DataMap.fromByteArray(rawData);

        // Check if a callback is registered
        if (wearInfoCallback != null) {
            // The sender id overwrites any KEY_SRC_ID value the reply itself contained.
            dataMap.putString(KEY_SRC_ID, messageEvent.getSourceNodeId());
            wearInfoCallback.onReceive(dataMap);
        }
    }

    // Called when no wear info reply arrived in time; the message id is the source node id
    @Override
    public void onReceive(int what) {
        // The node id recorded when the timer started; if none was recorded, lowercase hex of the
        // truncated id without leading zeros.
        String sourceNodeId = wearInfoNodeIds.remove(what);
        if (sourceNodeId == null) {
            // For example, key -1 is formatted as "ffffffff".
            sourceNodeId = String.format("%x", what);
        }
        Log.w(TAG, "WearInfo: timeout from " + sourceNodeId);
        if (wearInfoCallback != null) {
            DataMap dataMap = new DataMap();
            dataMap.putString(KEY_SRC_ID, sourceNodeId);
            dataMap.putString(ERROR, TIMEOUT);
            wearInfoCallback.onReceive(dataMap);
        }
    }

    public void setCapability(String capability) {
        mCapability = capability;
    }

    // Returns the display name of a node, or null if it is null. Product nodes may be reported by the product name.
    public static String getDisplayName(Node node, boolean bProduct) {
        if (node == null) {
            return null;
        }

        // If the name starts with PRODUCT_NAME, bProduct chooses between the bare product name and
        // the full name. Names with the second prefix map to PRODUCT_NAME whatever bProduct is.
        if (node.getDisplayName().startsWith(PRODUCT_NAME)) {
            String ret;
            if (bProduct) {
                ret = PRODUCT_NAME;
            } else {
                ret = node.getDisplayName();
            }

            return ret;
        }
        if (node.getDisplayName().startsWith("ROBBY WEAR")) {
            return PRODUCT_NAME;
        }
        return node.getDisplayName();
    }

    /**
     * When not connected this starts connecting and the listener is added once connected. The
     * listener is removed before being added, so repeat calls never register it twice.
     */
    public void subscribeCapability(NodesCallback callback) {
        mCapNodesSubscribedCallback = callback;
        if (!googleApiClient.isConnected()) {
            mSubscribePending = true;
            googleApiClient.connect();
            return;
        }
        Wearable.getCapabilityClient(contextWeakReference.get())
                .removeListener(capabilityChangedListener);
        Wearable.getCapabilityClient(contextWeakReference.get())
                .addListener(capabilityChangedListener, Uri.parse("wear://"), CapabilityClient.FILTER_PREFIX);
    }

    public void unsubscribeCapability() {
        // Clearing the flag stops a connection that is still pending from subscribing later in
        // onConnected.
        mSubscribePending = false;
        if (!googleApiClient.isConnected()) {
            return;
        }

        // A null callback means subscribeCapability was never called or was given null, so removal
        // is skipped.
        if (mCapNodesSubscribedCallback == null) {
            return;
        }
        Wearable.getCapabilityClient(contextWeakReference.get())
                .removeListener(capabilityChangedListener);
    }

    public Node getSelectedNode() {
        return selectedCapabilityNode;
    }

    // Returns true if a capability node has been selected.
    public boolean isConnected() {
        return (selectedCapabilityNode != null);
    }

    /**
     * While connected, returns the live result for the Wearable API; otherwise returns the last
     * blockingConnect result, which is null if blockRetrieve never had to connect.
     */
    public ConnectionResult getConnectionResult() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            ConnectionResult result = googleApiClient.getConnectionResult(Wearable.API);
            return result;
        }
        return lastConnectionResult != null ? lastConnectionResult : null;
    }

    /**
     * Reads mCapNodesSubscribedCallback when each event arrives, so a later subscribeCapability
     * call redirects events without re-registering.
     */
    public CapabilityClient.OnCapabilityChangedListener capabilityChangedListener = new CapabilityClient.OnCapabilityChangedListener() {
        @Override
        public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
            if (mCapNodesSubscribedCallback != null) {
                mCapNodesSubscribedCallback.onResult(capabilityInfo.getNodes());
            }
        }
    };
}
