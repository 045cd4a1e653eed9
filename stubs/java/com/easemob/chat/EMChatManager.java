/*
 * Stand-in for the Easemob chat SDK's EMChatManager, which no registry serves: a small working
 * replacement that keeps the user logged in and the conversations in memory. A conversation is
 * the text messages between the current user and one peer (a chat id), in the order they were sent.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	private String currentUser;

	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String username, String password) {
		currentUser = username;
	}

	public void logout() {
		currentUser = null;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	/** Sends a text from the current user to the peer; it joins their conversation. */
	public synchronized EMMessage sendTextMessage(String to, String text) {
		EMMessage message = new EMMessage(currentUser, to, text);
		messages.add(message);
		return message;
	}

	/** The messages between the current user and the peer, oldest first. */
	public synchronized List<EMMessage> getMessages(String peer) {
		List<EMMessage> list = new ArrayList<EMMessage>();
		for (EMMessage m : messages) {
			if (peer.equals(m.getPeer(currentUser))) {
				list.add(m);
			}
		}
		return list;
	}

	/** The peers the current user has a conversation with, in the order they first came up. */
	public synchronized List<String> getConversationPeers() {
		List<String> peers = new ArrayList<String>();
		for (EMMessage m : messages) {
			String peer = m.getPeer(currentUser);
			if (peer != null && !peers.contains(peer)) {
				peers.add(peer);
			}
		}
		return peers;
	}

	/** One text message. */
	public static class EMMessage {
		private final String from;
		private final String to;
		private final String text;

		EMMessage(String from, String to, String text) {
			this.from = from;
			this.to = to;
			this.text = text;
		}

		public String getFrom() {
			return from;
		}

		public String getText() {
			return text;
		}

		/** The other side of this message for the user, or null if the user is not on it. */
		String getPeer(String user) {
			if (user == null) {
				return null;
			}
			if (user.equals(from)) {
				return to;
			}
			return user.equals(to) ? from : null;
		}
	}
}
