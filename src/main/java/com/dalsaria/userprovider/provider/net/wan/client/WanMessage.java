package com.dalsaria.userprovider.provider.net.wan.client;

import com.dalsaria.andes.chatroom.ChatWanMessage;

/**
 * A frame of the login socket; the IM service's push frame (ChatWanMessage) under the name the
 * login SDK reads it by, with its WsData ("connect") and PushMsg ("push_message": the token).
 */
public class WanMessage extends ChatWanMessage {
}
