package unnamed;

/**
 * Enters the world for a slot being loaded; state.task.busy stays true until the load ends.
 */
public final class Loader {
    public final State state = new State();
    private final GameHost host;

    public Loader(GameHost host) {
        this.host = host;
    }

    /** Releases the title menu, resets the world and shows it. */
    public final void prepare() {
        this.state.task = new Task();
        this.state.task.busy = true;
        this.host.title.releaseMenu();
        GameData.playing = true;
        this.host.context.reset();
        this.host.switchScreen(this.host.context, false, true, false);
    }

    public static final class State {
        public Task task;
    }

    public static final class Task {
        public boolean busy;
    }
}
