package jp.quatenex.common.android.notice.handler;

import jp.quatenex.common.android.notice.LineNoticeConsts;
import jp.quatenex.common.android.notice.model.NoticeApiResultPack;
import jp.quatenex.common.android.notice.model.NoticeException;

/**
 * Turns a response body into the model through its parser; a body the parser rejects gives
 * UNKNOWN_ERROR.
 */
public class NoticeJsonHandler<T> {

	private NoticeJsonParser<T> parser;

	public NoticeJsonHandler(NoticeJsonParser<T> parser) {
		this.parser = parser;
	}

	public NoticeApiResultPack<T> handle(String body) {
		try {
			return new NoticeApiResultPack<T>(parser.parseToModel(body));
		} catch (Exception e) {
			LineNoticeConsts.LOG.error("NoticeJsonHandler parse failed", e);
			return new NoticeApiResultPack<T>(new NoticeException(
					NoticeException.Type.UNKNOWN_ERROR, "parse error: " + e));
		}
	}
}
