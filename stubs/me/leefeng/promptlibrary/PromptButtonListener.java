// Stand-in for promptlibrary (me.leefeng.promptlibrary): tap on a dialog button.
package me.leefeng.promptlibrary;

public interface PromptButtonListener {
    void onClick(PromptButton button);
}
