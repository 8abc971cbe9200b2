package ds.user.adv.newset.panel;

final class IClosure4 implements Runnable {
    private ReplicationLog outer;
    
IClosure4(ReplicationLog outer) {
    this.outer = outer;
}
@Override
public final void run() {
		// Re-packs the parent page so its size follows the panel's current contents.
		outer.settings.progressDialog.pack();
	}
}
