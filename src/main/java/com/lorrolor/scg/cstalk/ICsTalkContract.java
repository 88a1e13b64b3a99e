/*
 * Declares the three roles of the chat screen. View draws messages and room state and runs code on
 * the UI thread, Presenter takes events from the UI and the model, and Model holds the connection
 * and stored messages. CsTalkPresenter calls the View only inside executeUiThread.
 */
package com.lorrolor.scg.cstalk;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrolor.scg.cstalk.packet.Message;
import com.lorrolor.scg.cstalk.packet.PreHistory;
import com.lorrolor.scg.cstalk.packet.Read;
import com.lorrolor.scg.cstalk.packet.Welcome;
import com.lorrolor.scg.recycler.OnItemClickEventHandler;

public interface ICsTalkContract {
	interface View {
		void executeUiThread(Runnable runnable);

		void onJoin();

		void onConnected();

		void onDisconnected();

		/**
		 * CsTalkPresenter passes availability from end days as state and whether unread messages
		 * exist as enabled.
		 */
		void onRoomInfo(boolean state, boolean enabled, int spaceState);

		/**
		 * CsTalkPresenter passes false for history pages and the top separator, and true for live
		 * messages and redraws.
		 */
		void onMessage(Message message, boolean isNewMessage);

		void onMessageRead(Read read);

		void messageDelete(Message message);
	}

	interface Presenter {
		void onJoin();

		void connect(Context context, PreHistory preHistory, boolean newthread);

		void disconnect();

		void onConnected();

		void onDisconnected();

		void clear();

		void sendMessage(String msg);

		void newMessage(boolean isSelf, Message... messages);

		void preMessage(Message[] preMessages);

		void endOfMessage();

		void onMessageRead(Read read);

		void resendMessage(Message... messages);

		void requestEnd();

		RecyclerView.OnScrollListener getOnScrollListener();

		OnItemClickEventHandler getOnItemClickEventHandler();

		/**
		 * 다음 자동 메세지 대기 시간을 처음부터 다시 계산.
		 */
		void startEmpReadyMessage();
	}

	interface Model {
		/**
		 * CsTalkPresenter calls this with a token that it then clears.
		 */
		void connect(int loginNo, String loginToken, PreHistory preHistory, boolean newthread);

		void disconnect();

		void saveNotDeliveryMessage();

		void sendMessage(String msg);

		/**
		 * CsTalkPresenter passes its oldest shown message as the anchor for the next older page.
		 */
		void getSpeaks(Message message);

		void messageDelete(Message message);

		void requestEnd();

		boolean isJoined();

		/**
		 * May return null; CsTalkPresenter then uses default room info and schedules no automatic
		 * reply.
		 */
		Welcome getWelcomeObject();
	}
}
