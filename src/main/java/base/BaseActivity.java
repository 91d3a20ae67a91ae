package base;

import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * The screens' common base: keeps their bars and content clear of the system bars.
 */
public class BaseActivity extends AppCompatActivity {

    /** Pads the top bar by the status bar's height. */
    public void setupTopBar(RelativeLayout topBar) {
        ViewCompat.setOnApplyWindowInsetsListener(topBar, (view, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            view.setPadding(0, bars.top, 0, 0);
            return insets;
        });
    }

    /** Pads the container by the system bars on every side. */
    public void setupContainer(RelativeLayout container) {
        ViewCompat.setOnApplyWindowInsetsListener(container, (view, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
    }
}
