package com.example.game;

import com.meltevia.sdk.BridgeActivity;

/**
 * The example game's activity (host's part only): the SDK's bridge activity starts the native
 * side (the qianqisdk stand-in) and carries the native game's calls to the SDK.
 */
public class GameActivity extends BridgeActivity {
}
