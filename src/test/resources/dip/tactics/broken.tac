[TACTEST:INFO]
Name: Goal for Germany
Map: standard
Power: FRA
[S1901M:UNITS]
FRA: A Gas
GER: A Mun
[S1901M:CENTERS]
FRA: Par, Bre, Mar
GER: Mun, Kie, Ber
[GOALS]
GER: Colonize
[EXPECT]
FRA: A Gas - Spa
