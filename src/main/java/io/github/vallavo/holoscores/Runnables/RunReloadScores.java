/*
 * Adapts HologramManager.reloadScores to Runnable, so each run call reloads the scores of the
 * manager given at construction.
 */
package io.github.vallavo.holoscores.Runnables;

import io.github.vallavo.holoscores.Core.HologramManager;

public class RunReloadScores implements Runnable {
    
    private HologramManager manager;
    
    public RunReloadScores(HologramManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.reloadScores();
    }

}
