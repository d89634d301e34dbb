package com.dalsaria.andes.chatroom;

/**
 * A frame of the IM service's push socket: a command and its data. "connect" carries the socket
 * id (WsData), "push_message" what the server pushes (PushMsg).
 */
public class ChatWanMessage {

    private String cmd;
    private Object data;

    public String getCmd() {
        return cmd;
    }

    /**
     * As Gson read it (a map for an object), so callers read it again from toString().
     */
    public Object getData() {
        return data;
    }

    /**
     * The data of "connect": the id the server gave this connection.
     */
    public static class WsData {
        private String ws_id;

        public String getWs_id() {
            return ws_id;
        }
    }

    /**
     * The data of "push_message".
     */
    public static class PushMsg {
        private PushData data;

        public PushData getData() {
            return data;
        }
    }

    /**
     * A pushed login token, or the action that finished (e.g. "mchmobile", "bindtripart").
     */
    public static class PushData {
        private String token;
        private String action;

        public String getToken() {
            return token;
        }

        public String getAction() {
            return action;
        }
    }
}
