/*
 * Lets the player edit four zombie variant percentages and keeps them summing to 100 after each
 * slider move. Dragging a slider calls applyValue, which rebalances the shared weights array
 * through applyWeightChange, moves every slider to its new value, then pushes the weights through
 * applyLiveVariantWeights. That push always updates the client mod. In singleplayer it also
 * applies the weights to the integrated server; otherwise it sends a chat command, skipped when
 * the values match the last ones sent.
 */
package zombie.mod_mc;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ZombieVariantWeightsScreen extends Screen {
    private static final String[] VARIANT_LABELS = {"Normal", "Tool", "Brute", "Scout"};

    private final Screen parent;
    /**
     * Indexed in VARIANT_LABELS order; changed in place by applyWeightChange and read by every
     * slider label.
     */
    private final int[] weights;
    private final VariantPercentSlider[] sliders = new VariantPercentSlider[4];

    private Button saveButton;
    private Button backButton;
    /**
     * Null until the first command goes out, so the first sync on a remote server always sends.
     */
    private int[] lastSentWeights;

    public ZombieVariantWeightsScreen(Screen parent) {
        super(Component.literal("Variant Distribution"));
        this.parent = parent;
        this.weights = ZombieHordeClientMod.getVariantWeights();
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int y = this.height / 4;

        for (int i = 0; i < sliders.length; i++) {
            // Rows are 28 px apart, starting 20 px below the top quarter, in a 220 px wide column
            // centred on the screen.
            sliders[i] = new VariantPercentSlider(centerX - 110, y + 20 + i * 28, 220, 20, i, weights[i]);
            this.addRenderableWidget(sliders[i]);
        }

        this.saveButton = Button.builder(Component.literal("Save"), btn -> {
            this.applyLiveVariantWeights();
            this.onClose();
        }).bounds(centerX - 110, y + 140, 106, 20).build();

        this.backButton = Button.builder(Component.literal("Back"), btn -> this.onClose())
                .bounds(centerX + 4, y + 140, 106, 20).build();

        this.addRenderableWidget(this.saveButton);
        this.addRenderableWidget(this.backButton);

        refreshSliderLabels();
        // Pushes the current weights as soon as the screen opens, before any slider is touched.
        applyLiveVariantWeights();
    }

    @Override
    public void onClose() {
        // Closing does nothing while minecraft is still null.
        if (this.minecraft != null) {
            this.minecraft.setScreenAndShow(this.parent);
        }
    }

    // Sets one weight and rescales the others proportionally so the total stays 100,
    // handing out rounding leftovers to the largest fractional parts.
    private void applyWeightChange(int changedIndex, int requestedValue) {
        // Example: weights {40,30,20,10} with index 0 set to 55 gives remaining 45 and
        // oldOthersTotal 60. The scaled values 22.5, 15 and 7.5 floor to 44 in total. The one
        // point left goes to index 1, because on a 0.5 tie the strict > keeps the earlier index.
        // The result is {55,23,15,7}.
        int target = clampPercent(requestedValue);
        int oldValue = this.weights[changedIndex];
        if (oldValue == target) {
            return;
        }

        int remaining = 100 - target;
        int oldOthersTotal = 0;
        for (int i = 0; i < this.weights.length; i++) {
            if (i != changedIndex) {
                oldOthersTotal += this.weights[i];
            }
        }

        int[] next = Arrays.copyOf(this.weights, this.weights.length);
        next[changedIndex] = target;

        // When the others total zero there are no proportions to keep, so the remaining points are
        // split evenly instead.
        if (oldOthersTotal > 0) {
            double[] fractions = new double[this.weights.length];
            int assigned = 0;
            for (int i = 0; i < next.length; i++) {
                if (i == changedIndex) {
                    continue;
                }
                double scaled = (double) this.weights[i] * remaining / oldOthersTotal;
                int base = (int) Math.floor(scaled);
                next[i] = base;
                fractions[i] = scaled - base;
                assigned += base;
            }

            int left = remaining - assigned;
            while (left > 0) {
                int best = -1;
                for (int i = 0; i < next.length; i++) {
                    if (i == changedIndex) {
                        continue;
                    }
                    if (best < 0 || fractions[i] > fractions[best]) {
                        best = i;
                    }
                }
                if (best < 0) {
                    break;
                }
                next[best]++;
                // Marking the fraction -1 stops the same index from receiving a second leftover
                // point.
                fractions[best] = -1.0;
                left--;
            }
        } else {
            // Example: remaining 70 over 3 others gives a base of 23 and a remainder of 1, so the
            // first non-changed index gets 24 and the rest get 23.
            int others = this.weights.length - 1;
            int base = others > 0 ? remaining / others : 0;
            int remainder = others > 0 ? remaining % others : 0;
            for (int i = 0; i < next.length; i++) {
                if (i == changedIndex) {
                    continue;
                }
                next[i] = base + (remainder > 0 ? 1 : 0);
                if (remainder > 0) {
                    remainder--;
                }
            }
        }

        // The weights are copied back in place so the sliders, which read this same array, show
        // the new values.
        System.arraycopy(next, 0, this.weights, 0, this.weights.length);
        refreshSliderLabels();
    }

    private void refreshSliderLabels() {
        for (int i = 0; i < sliders.length; i++) {
            if (sliders[i] != null) {
                // syncFromValue writes the value field directly, which moves the knob without
                // going through applyValue.
                sliders[i].syncFromValue(this.weights[i]);
            }
        }
    }

    private void applyLiveVariantWeights() {
        ZombieHordeClientMod.setVariantWeights(
            this.weights[0],
            this.weights[1],
            this.weights[2],
            this.weights[3]
        );

        // An integrated server only exists in singleplayer, where the weights can be applied
        // directly.
        if (this.minecraft != null && this.minecraft.getSingleplayerServer() != null) {
            ZombieHordeHardmodeMod.applyUiVariantWeights(
                this.weights[0], this.weights[1],
                this.weights[2], this.weights[3]
            );
        }

        syncVariantCommandIfChanged();
    }

    private void syncVariantCommandIfChanged() {
        if (this.minecraft == null || this.minecraft.player == null || this.minecraft.getConnection() == null) {
            return;
        }
        // Singleplayer was already handled directly above, so no command is sent.
        if (this.minecraft.getSingleplayerServer() != null) {
            return;
        }
        if (this.lastSentWeights != null
            && this.lastSentWeights[0] == this.weights[0]
            && this.lastSentWeights[1] == this.weights[1]
            && this.lastSentWeights[2] == this.weights[2]
            && this.lastSentWeights[3] == this.weights[3]) {
            return;
        }

        // Locale.ROOT keeps the numbers in plain ASCII digits whatever the player's locale.
        this.minecraft.getConnection().sendCommand(String.format(
            Locale.ROOT,
            "zombiehorde variantweights set %d %d %d %d",
            this.weights[0], this.weights[1], this.weights[2], this.weights[3]
        ));
        // A copy is stored so later in-place edits to weights do not change the snapshot.
        this.lastSentWeights = Arrays.copyOf(this.weights, this.weights.length);
    }

    private static int clampPercent(int value) {
        return Math.max(0, Math.min(100, value));
    }

    private static int sliderToPercent(double sliderValue) {
        double clamped = Math.max(0.0, Math.min(1.0, sliderValue));
        // Example: a slider value of 0.456 becomes 45.6 and rounds to 46.
        return (int) Math.round(clamped * 100.0);
    }

    private static double percentToSlider(int percent) {
        int clamped = clampPercent(percent);
        return clamped / 100.0;
    }

    private final class VariantPercentSlider extends AbstractSliderButton {
        private final int index;

        private VariantPercentSlider(int x, int y, int width, int height, int index, int initialPercent) {
            // The empty message is replaced right away by updateMessage.
            super(x, y, width, height, Component.empty(), percentToSlider(initialPercent));
            this.index = index;
            updateMessage();
        }

        private void syncFromValue(int percent) {
            this.value = percentToSlider(percent);
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            // Shows the rebalanced weight from the outer array rather than the raw slider
            // position.
            this.setMessage(Component.literal(VARIANT_LABELS[index] + ": " + weights[index] + "%"));
        }

        @Override
        protected void applyValue() {
            // applyWeightChange also resyncs this slider, snapping its knob to the rounded percent
            // it stored.
            applyWeightChange(index, sliderToPercent(this.value));
            applyLiveVariantWeights();
            this.updateMessage();
        }
    }
}
