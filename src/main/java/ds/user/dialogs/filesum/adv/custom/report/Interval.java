/*
 * Mutable holder of an amount, an IntervalUnit and a display label, formatted by toString.
 */
package ds.user.dialogs.filesum.adv.custom.report;

public final class 
Interval 
{
    public IntervalUnit unit;

    public int 
    amount;

    public String 
    label;

    public Interval
	( 	final int amount,
		final IntervalUnit interval, 
		final String label 
	) 
    {
        this.amount = amount;
        this.unit = interval;
        this.label = label;
    }
    
    public Interval(){
    }
    
    @Override
    public final String toString () {
        // For DAY, 7 and "days" this gives " < 7 days"; OTHER gives the label alone.
        return ( this.unit != IntervalUnit.OTHER ) ? ( " < " + String.valueOf( this.amount ) + " " +  this.label ) : ( this.label );
    }
}
