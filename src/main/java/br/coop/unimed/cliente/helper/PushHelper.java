package br.coop.unimed.cliente.helper;

import br.coop.unimed.cliente.entity.PushEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Static first-in, first-out queue of pending pushes, shared by the whole process.
 */
public class PushHelper {

	public static final String PUSH_EXTRA = "push";
	public static List<PushEntity> pushes = new ArrayList<PushEntity>();


	/**
	 * Removes and returns the oldest push, or null when the queue is empty.
	 */
	public static PushEntity NextPush() {

		PushEntity push = null;

		if (pushes != null && pushes.size() > 0) {
			push = pushes.remove(0);
		}

		return push;
	}

	public static void RemovePush(int notificationId) {

		if (pushes != null && pushes.size() > 0) {

			for (int i = 0; i < pushes.size(); i++) {

				if (pushes.get(i).notificationId == notificationId) {
					pushes.remove(i);
					i--;
				}
			}
		}
	}

	public static void SavePush(PushEntity p) {

		if (pushes == null) {
			pushes = new ArrayList<PushEntity>();
		}
		pushes.add(p);
	}

	public static void ClearPushs() {
		if (pushes == null) {
			pushes = new ArrayList<PushEntity>();
		} else {
			pushes.clear();
		}
	}
}
