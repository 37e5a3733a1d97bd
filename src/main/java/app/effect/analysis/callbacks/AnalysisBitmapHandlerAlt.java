package app.effect.analysis.callbacks;

import android.graphics.Bitmap;

import com.alnolix.snaplab.effect.analysis.AnalysisFragment;
import com.alnolix.snaplab.effect.result.EffectViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Handler that processes bitmap data to start face analysis.
 * Passes the bitmap to the fragment's view model and starts the analysis there.
 */
public final class AnalysisBitmapHandlerAlt extends Lambda implements Function1 {

    public final AnalysisFragment fragment;

    public AnalysisBitmapHandlerAlt(AnalysisFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object input) {
        // The cast fails with ClassCastException before the null check if anything other than a
        // Bitmap is passed.
        Bitmap imgBitmap = (Bitmap) input;
        Intrinsics.checkNotNullParameter(imgBitmap, "imgBitmap");

        // Assign the source bitmap to the view model
        EffectViewModel viewModel = fragment.viewModel;
        // An unset viewModel throws instead of silently skipping, so this handler must not run
        // before the fragment initialises it.
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // The source bitmap is stored before analysis starts, so the analysis can read it from the
        // view model.
        viewModel.setSrcImageBitmap(imgBitmap);

        // Start face analysis
        viewModel = fragment.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        viewModel.startAnalysis(imgBitmap);

        return Unit.INSTANCE;
    }
}
