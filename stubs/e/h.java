package e;

import androidx.appcompat.app.AppCompatActivity;

/**
 * AppCompatActivity under its short name (the base of TvBoxModernExoTvPlayerActivity).
 */
public class h extends AppCompatActivity {
}
