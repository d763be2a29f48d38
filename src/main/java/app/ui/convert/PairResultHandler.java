/*
 * Progress callback that takes a pair of Integers. It posts the pair to the host activity's UI
 * thread through ProgressUpdateTask, so the update runs on the main thread whichever thread calls
 * invoke.
 */
package app.ui.convert;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PairResultHandler extends Lambda<Unit> implements Function1<Pair<? extends Integer, ? extends Integer>, Unit> {

    public final ActivityHost owner;

    public PairResultHandler(ActivityHost owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Unit invoke(Pair<? extends Integer, ? extends Integer> pair) {
        owner.activity.runOnUiThread(new ProgressUpdateTask(this, pair));
        return Unit.INSTANCE;
    }
}
