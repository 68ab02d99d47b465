// Stand-in for the lock pattern library's pattern screen: a 3 x 3 grid of buttons built in code.
// Tapping a button adds its node (0 to 8, each node once); Done either returns the new pattern or
// checks it against the one passed in.
package group.pals.android.lib.ui.lockpattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LockPatternActivity extends Activity {

	/** Action: draw a new pattern; the result carries it in EXTRA_PATTERN. */
	public static final String ACTION_CREATE_PATTERN = "group.pals.android.lib.ui.lockpattern.create";
	/** Action: draw a pattern and compare it with the one in EXTRA_PATTERN. */
	public static final String ACTION_COMPARE_PATTERN = "group.pals.android.lib.ui.lockpattern.compare";
	/** Extra: the pattern as a string of node digits, e.g. "0148". */
	public static final String EXTRA_PATTERN = "group.pals.android.lib.ui.lockpattern.pattern";

	private static final int MIN_NODES = 2;

	private final StringBuilder pattern = new StringBuilder();
	private final Button[] nodes = new Button[9];
	private TextView message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		message = new TextView(this);
		message.setText(isCompare() ? "Draw your pattern" : "Draw a new pattern (at least " + MIN_NODES + " nodes)");
		root.addView(message);

		for (int row = 0; row < 3; row++) {
			LinearLayout line = new LinearLayout(this);
			line.setOrientation(LinearLayout.HORIZONTAL);
			for (int col = 0; col < 3; col++) {
				final int node = row * 3 + col;
				Button button = new Button(this);
				button.setText(String.valueOf(node));
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						addNode(node);
					}
				});
				nodes[node] = button;
				line.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
			root.addView(line);
		}

		Button done = new Button(this);
		done.setText("Done");
		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				done();
			}
		});
		root.addView(done);

		setContentView(root);
	}

	private boolean isCompare() {
		return ACTION_COMPARE_PATTERN.equals(getIntent().getAction());
	}

	private void addNode(int node) {
		if (!nodes[node].isEnabled()) {
			return;
		}
		nodes[node].setEnabled(false);
		pattern.append(node);
	}

	private void done() {
		if (isCompare()) {
			String expected = getIntent().getStringExtra(EXTRA_PATTERN);
			if (expected != null && expected.equals(pattern.toString())) {
				setResult(RESULT_OK);
			} else {
				setResult(RESULT_CANCELED);
			}
			finish();
			return;
		}
		if (pattern.length() < MIN_NODES) {
			message.setText("Connect at least " + MIN_NODES + " nodes");
			return;
		}
		Intent result = new Intent();
		result.putExtra(EXTRA_PATTERN, pattern.toString());
		setResult(RESULT_OK, result);
		finish();
	}
}
