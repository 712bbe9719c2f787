/*
 * Holds the notice types to request in insertion order, with duplicates kept; LineNotice joins
 * them by comma into the types query parameter.
 */
package jp.quatenex.common.android.notice.model;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.common.android.notice.notification.model.NotificationType;

/**
 * The notice types a request asks for.
 */
public class NoticeOption {

	private List<NotificationType> showingTypes = new ArrayList<NotificationType>();

	public void addShowingType(NotificationType type) {
		showingTypes.add(type);
	}

	public List<NotificationType> getShowingTypes() {
		return showingTypes;
	}
}
