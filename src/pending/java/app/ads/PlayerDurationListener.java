package app.ads;

import androidx.media3.common.Metadata;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.List;

/**
 * Waits for the player to become ready, then resumes the coroutine once with the media duration.
 * All other callbacks are intentionally empty.
 */
public final class PlayerDurationListener implements d3.w_2.c_2 {
    public final ExoPlayer $player;
    public final we.d_2<Long> continuation;

    @Override
    public final void D(int i) {
    }

    @Override
    public final void E(d3.k_2 k_2Var) {
    }

    @Override
    public final void F(d3.v_2 v_2Var) {
    }

    @Override
    public final void I(boolean z) {
    }

    @Override
    public final void J(int i, boolean z) {
    }

    @Override
    public final void L(d3.w_2.b_2 b_2Var) {
    }

    @Override
    public final void N(d3.w_2.a_2 a_2Var) {
    }

    @Override
    public final void Q(boolean z) {
    }

    @Override
    public final void S(d3.c0_2 c0_2Var) {
    }

    @Override
    public final void U(k3.h_2 h_2Var) {
    }

    @Override
    public final void W(int i) {
    }

    @Override
    public final void X(androidx.media3.common.b_2 b_2Var) {
    }

    @Override
    public final void Y(int i, d3.w_2.d_2 d_2Var, d3.w_2.d_2 d_2Var2) {
    }

    @Override
    public final void Z(int i) {
    }

    @Override
    public final void a0(d3.q_2 q_2Var, int i) {
    }

    @Override
    public final void b(d3.g0_2 g0_2Var) {
    }

    @Override
    public final void b0(d3.b0_2 b0_2Var) {
    }

    @Override
    public final void c0(List list) {
    }

    @Override
    public final void d(f3.b_2 b_2Var) {
    }

    @Override
    public final void d0(k3.h_2 h_2Var) {
    }

    @Override
    public final void f0(int i, boolean z) {
    }

    @Override
    public final void m() {
    }

    @Override
    public final void m0(int i, int i2) {
    }

    @Override
    public final void n(Metadata metadata) {
    }

    @Override
    public final void o() {
    }

    @Override
    public final void p(boolean z) {
    }

    @Override
    public final void p0(boolean z) {
    }

    @Override
    public final void t() {
    }

    /**
     * The continuation must be resumed exactly once; the listener removes itself before resuming,
     * so it cannot resume a second time.
     */
    public PlayerDurationListener(androidx.media3.exoplayer.f_2 f_2Var, we.h_2 h_2Var) {
        this.$player = f_2Var;
        this.continuation = h_2Var;
    }

    @Override
    public final void K(int i) {
        // State 3 is the ready state, when the duration is known
        if (i == 3) {
            // The duration is read before the player is released, because afterwards it can no
            // longer be queried.
            ExoPlayer exoPlayer = this.$player;
            long duration = exoPlayer.getDuration();
            // Removing the listener first keeps later state changes from calling back into it.
            exoPlayer.x(this);
            // Releases the player, since it was used only to read the duration.
            exoPlayer.a();
            this.continuation.resumeWith(Long.valueOf(duration));
        }
    }
}
