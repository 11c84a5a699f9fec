package uk.co.gartaro.headbanger.systems;

import java.util.ArrayList;
import java.util.List;

import uk.co.gartaro.headbanger.behaviours.AIBehaviour;

/**
 * Run all the updates for AIBehaviour objects and queue up updates
 * for behaviours that are created or destroyed during the update cycle. This assumes all AIBehaviours
 * expose a updateFixed and updateDelta method.
 *
 */
public class AISystem extends GameSystem<AIBehaviour> {
    /**
     * Additions and removals requested during an update are queued here and applied once the loop
     * ends, so the element list is never changed while it is being iterated.
     */
    private List<AIBehaviour> newElements = new ArrayList<>();
    private List<AIBehaviour> removedElements = new ArrayList<>();
    public static final AISystem instance = new AISystem();
    public int removedCount = 0;
    private boolean updating = false;

    @Override
    public void add(AIBehaviour e) {
        if (updating) {
            newElements.add(e);
        } else {
            elements.add(e);
        }
    }
    @Override
    public void remove(AIBehaviour e) {
        if (updating) {
            removedElements.add(e);
        } else {
            elements.remove(e);
            removedCount++;
        }
    }
    @Override
    public void updateFixed() {
        updating = true;
        for (AIBehaviour b : elements) {
            // Behaviours with no go are skipped but stay in the list until removed.
            if (b.go == null) {
                continue;
            }
            // Always a fixed step of 0.01, whatever the real frame time.
            b.updateFixed(0.01);
        }
        // Apply the additions and removals queued during the update
        updating = false;
        // Additions are applied before removals, so an element added and removed in the same pass
        // ends up removed.
        elements.addAll(newElements);
        newElements.clear();
        if (removedElements.size() > 0) {
            elements.removeAll(removedElements);
            removedElements.clear();
        }
        // Counts only removals made outside an update, and is reset every update.
        removedCount = 0;
    }
    @Override
    public void updateDelta(final float delta) {
        updating = true;
        // Iterate through the elements and call the updateDelta method
        for (AIBehaviour b : elements) {
            if (b.go != null) {
                b.updateDelta(delta);
            }
        }
        // Apply the additions and removals queued during the update
        updating = false;
        elements.addAll(newElements);
        newElements.clear();
        if (removedElements.size() > 0) {
            elements.removeAll(removedElements);
            removedElements.clear();
        }
        removedCount = 0;
    }

}
