/*
 * Passes the stored instruction to AspriseScanUI.setInstruction when run, so the call can be
 * deferred to whichever thread runs the task.
 */
package com.asprise.imaging.scan.ui.workbench;

/**
 * Set instructions
 *
 */
class SetInstructionTask implements Runnable {

        final AspriseScanUI ui;
        final String instruction;

        SetInstructionTask(AspriseScanUI ui, String instruction) {
            this.ui = ui;
            this.instruction = instruction;
        }

        public void run() {
            ui.setInstruction(instruction);
        }
    }
