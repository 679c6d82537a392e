// Stand-in for Forge's NetworkEvent.Context: the stand-in client runs queued work at once.
package net.minecraftforge.network;

public class NetworkEvent {
    public static class Context {
        public void enqueueWork(Runnable work) { work.run(); }
    }
}
