package location.engine;

/** What the GNSS evaluator needs of its host: the current session (device id and session tag). */
public interface LocationContext {
    class Session {
        public final String id, tag;

        public Session(String id, String tag) {
            this.id = id;
            this.tag = tag;
        }

        public String getId() {
            return id;
        }

        public String getTag() {
            return tag;
        }
    }

    Session getSession();
}
