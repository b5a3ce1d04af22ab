package app.workers;

import model.EventRecord;

public interface EventSink {
    /**
     * The replay in NoticeListCallback always passes 1 as type.
     */
    void onRecord(EventRecord record, int type);

    void onRecordUpdate(EventRecord newRecord, int type, boolean callBySelf);
}
